package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

/**
 * Empty serialisable class that declares no fields or methods.
 */
public class EpgResultData implements Serializable {
}

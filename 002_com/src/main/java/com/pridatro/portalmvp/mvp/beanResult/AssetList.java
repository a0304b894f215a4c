/*
 * Empty serialisable class that declares no fields or methods.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;

public class AssetList implements Serializable {
}

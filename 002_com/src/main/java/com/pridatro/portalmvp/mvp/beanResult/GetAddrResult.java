package com.pridatro.portalmvp.mvp.beanResult;

/**
 * DCS answer: the encrypted JSON of GetAddrResultData (or GetAddrTerminalResultData) and its
 * plain length, as in SlbDesResult.
 */
public class GetAddrResult extends SlbDesResult {
}

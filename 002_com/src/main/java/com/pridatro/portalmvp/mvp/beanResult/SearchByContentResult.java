/*
 * Holds a search-by-content response: a return code, an error message and a
 * SearchByContentResultData payload. All three are set together by the constructor and can be
 * replaced later through the setters.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class SearchByContentResult {
    private String returnCode;
    private String errorMessage;
    private SearchByContentResultData data;

    /**
     * This is the only constructor, so all three values must be given when the object is created,
     * and any of them may be null.
     */
    public SearchByContentResult(String returnCode, String errorMessage, SearchByContentResultData data) {
        this.returnCode = returnCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public SearchByContentResultData getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setData(SearchByContentResultData data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, data included, and a null field prints as null inside
        // the quotes.
        return "GetColumnRecommendResult{" +
                "returnCode = '" + returnCode + '\'' +
                ", errorMessage = '" + errorMessage + '\'' +
                ", data = '" + data + '\'' +
                "}";
    }
}

/*
 * Holds a VOD play-URL reply as six flat fields read and written through plain accessors. Unlike
 * the other result classes here, it does not implement Serializable, so writing it with Java
 * serialization throws NotSerializableException.
 */
package com.pridatro.portalmvp.mvp.beanResult;

public class GetVodPlayUrlResult {
    private String code_desc;
    private String mark;
    private String redirect_url;
    private String result_code;
    /**
     * rst_flag and rst_port are ints that start at 0, so an unset value reads the same as an
     * explicit 0.
     */
    private int rst_flag;
    private int rst_port;

    public String getCode_desc() {
        return this.code_desc;
    }

    public String getMark() {
        return this.mark;
    }

    public String getRedirect_url() {
        return this.redirect_url;
    }

    public String getResult_code() {
        return this.result_code;
    }

    public int getRst_flag() {
        return this.rst_flag;
    }

    public int getRst_port() {
        return this.rst_port;
    }

    public void setCode_desc(String code_desc) {
        this.code_desc = code_desc;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setRst_flag(int rst_flag) {
        this.rst_flag = rst_flag;
    }

    public void setRst_port(int rst_port) {
        this.rst_port = rst_port;
    }

    public String toString() {
        // result_code prints without quotes, while rst_port and rst_flag are wrapped in quotes, so
        // a fresh instance shows result_code=null and rst_port='0'.
        return "VodPlayUrlBeanResult{result_code=" + this.result_code + ", code_desc='" + this.code_desc + '\'' + ", mark='" + this.mark + '\'' + ", rst_port='" + this.rst_port + '\'' + ", rst_flag='" + this.rst_flag + '\'' + ", redirect_url='" + this.redirect_url + '\'' + '}';
    }
}

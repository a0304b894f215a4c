/*
 * Pairs a user name with an exchange code in one mutable object with accessors and a toString.
 * Both values come from the constructor, and either can be replaced later through its setter.
 */
package com.pridatro.portalmvp.mvp.bean;

public class ExchangeBean {
    private String userName;
    private String exchangeCode;
    public ExchangeBean(String userName,String exchangeCode){
        this.userName=userName;
        this.exchangeCode=exchangeCode;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "ExchangeBean{" +
                "userName='" + userName + '\'' +
                ", exchangeCode='" + exchangeCode + '\'' +
                '}';
    }
}

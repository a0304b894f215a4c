/*
 * Models a DNS reply with an int status and a list of answers, each answer holding a name, an int
 * type, a TTL and a data string. The fields keep the capitalised names Answer and Status, while
 * the list accessors are named getAnswerList and setAnswerList.
 */
package com.pridatro.portalmvp.mvp.beanResult;

import java.io.Serializable;
import java.util.List;

public class HttpDnsResult implements Serializable {
    /**
     * The field shares its name with the nested Answer type; inside this class the name means the
     * field in expressions and the type in declarations such as List<Answer>.
     */
    private List<Answer> Answer;
    private int Status;

    /**
     * A non-static inner class, so creating an instance needs an enclosing HttpDnsResult. It does
     * not itself implement Serializable.
     */
    public class Answer {
        private String data;
        private String name;
        private int TTL;
        private int type;

        public String getData() {
            return this.data;
        }

        public String getName() {
            return this.name;
        }

        public int getTTL() {
            return this.TTL;
        }

        public int getType() {
            return this.type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTTL(int ttl) {
            this.TTL = ttl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String toString() {
            return "Answer{name='" + this.name + '\'' + ", type='" + this.type + '\'' + ", TTL='" + this.TTL + '\'' + ", data='" + this.data + '\'' + '}';
        }
    }

    public List<Answer> getAnswerList() {
        return this.Answer;
    }

    public int getStatus() {
        return this.Status;
    }

    public void setAnswerList(List<Answer> answerList) {
        this.Answer = answerList;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    /**
     * Prints null for the answer list when Answer is null, for example in a reply with no answers.
     */
    public String toString() {
        return "HttpDnsResult{Status='" + this.Status + '\'' + ", answerList='" + this.Answer + '\'' + '}';
    }
}

/*
 * Serializable push message holding a business key, title, body, URL and a nested id/name
 * parameter; its getters and setters expose the one-letter fields under descriptive names (z as
 * bizKey, t as title, b as body, u as url, p as param).
 */
package com.belnevia.solrifen.entity;

import java.io.Serializable;

public class PushMsgBean implements Serializable{

    /**
     * A fixed version id keeps previously serialized instances readable after recompilation, as
     * long as the field set stays compatible.
     */
    private static final long serialVersionUID = 1936986486903860943L;
    // Short field names are the keys of the serialized push payload
    private String b;
    private Param p;
    private String t;
    private String u;
    private String z;

    public String getBizKey() {
        return z;
    }

    public void setBizKey(String bizKey) {
        this.z = bizKey;
    }

    public String getTitle() {
        return t;
    }

    public void setTitle(String title) {
        this.t = title;
    }

    public String getBody() {
        return b;
    }

    public void setBody(String body) {
        this.b = body;
    }

    public String getUrl() {
        return u;
    }

    public void setUrl(String url) {
        this.u = url;
    }

    public Param getParam() {
        return p;
    }

    public void setParam(Param param) {
        this.p = param;
    }

    @Override
    public String toString() {
        // Prints z and t bare but wraps b, u and p in single quotes; p is rendered through Param's
        // own toString, or as null when unset.
        return "PushMsgBean{" +
                "z=" + z +
                ", t=" + t +
                ", b='" + b + '\'' +
                ", u='" + u + '\'' +
                ", p='" + p + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so each instance is created through an enclosing PushMsgBean and
     * keeps a reference to it.
     */
    class Param implements Serializable{
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return " id=" + id +
                    " name=" + name;
        }
    }
}

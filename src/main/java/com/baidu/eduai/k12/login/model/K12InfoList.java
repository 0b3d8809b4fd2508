/*
 * Serializable option lists for phase, subject, grade and version, each made of id/value pairs,
 * plus the current selection held in sel.
 */
package com.baidu.eduai.k12.login.model;

import java.io.Serializable;
import java.util.List;

public class K12InfoList implements Serializable {
    public List<KeyValue> phase;
    public List<KeyValue> subject;
    public List<KeyValue> grade;
    public List<KeyValue> version;

    public K12Info sel;

    /**
     * Inner, not static, so each KeyValue keeps a reference to its enclosing K12InfoList; equality
     * and hashCode use only id and value, a null matching only null, and mix them with factor 31.
     */
    public class KeyValue implements Serializable {
        public String id;
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof KeyValue)) return false;

            KeyValue keyValue = (KeyValue) o;

            if (id != null ? !id.equals(keyValue.id) : keyValue.id != null) return false;
            return value != null ? value.equals(keyValue.value) : keyValue.value == null;

        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}

/*
 * Holds serializable option lists of id/value pairs for grade, phase, subject and version, plus
 * sel, a K12Info with the current choice. KeyValue defines value equality on id and value, so
 * equal pairs match in lookups such as List.contains or indexOf.
 */
package com.baidu.eduai.colleges.login.model;

import java.io.Serializable;
import java.util.List;

public class K12InfoList implements Serializable {
    public List<KeyValue> grade;
    public List<KeyValue> phase;
    public List<KeyValue> subject;
    public List<KeyValue> version;
    public K12Info sel;

    /**
     * KeyValue is a non-static inner class, so each instance keeps a reference to its enclosing
     * K12InfoList, and Java serialization writes that outer object along with it.
     */
    public class KeyValue implements Serializable {
        public String id;
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof KeyValue)) return false;

            KeyValue keyValue = (KeyValue) o;

            // Both id and value decide equality, and two null ids or two null values count as
            // equal.
            if (id != null ? !id.equals(keyValue.id) : keyValue.id != null) return false;
            return value != null ? value.equals(keyValue.value) : keyValue.value == null;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal pairs hash alike; for
            // example, id "a" with a null value gives 31 * 97 + 0 = 3007.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

}

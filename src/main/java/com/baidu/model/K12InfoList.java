/*
 * Serializable set of option lists for phase, subject, grade and version. Each entry is an
 * id-value pair. The current choice is held in sel as a K12Info.
 */
package com.baidu.model;

import java.io.Serializable;
import java.util.List;

public class K12InfoList implements Serializable {
    public List<KeyValue> phase;//阶段
    public List<KeyValue> subject; //科目
    public List<KeyValue> grade; //年级
    public List<KeyValue> version; //版本

    public K12Info sel;

    /**
     * KeyValue is a non-static inner class, so each instance holds a reference to its enclosing
     * K12InfoList. That outer object is also Serializable and is carried along when an entry is
     * serialized.
     */
    public class KeyValue implements Serializable {
        public String id;
        public String value;

        /**
         * Two entries are equal when both id and value match, with null matching null. This lets
         * KeyValue work in hash sets and as map keys.
         */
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
            // The hash combines id and value with multiplier 31, and null counts as 0. The fields
            // and order match equals, so equal entries hash alike.
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}

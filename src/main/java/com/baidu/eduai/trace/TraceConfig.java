/*
 * Declares four single-method callback interfaces, each returning one trace field on demand; the
 * class has no other members.
 */
package com.baidu.eduai.trace;

/**
 * Providers of the current user's trace fields, set on TraceLog by each business.
 */
public class TraceConfig {

    public interface IGetUid {
        String getUid();
    }

    public interface IGetOrgId {
        String getOrgId();
    }

    public interface IGetUserPhase {
        String getUserPhase();
    }

    public interface IGetUserCategory {
        int getUserCategory();
    }
}

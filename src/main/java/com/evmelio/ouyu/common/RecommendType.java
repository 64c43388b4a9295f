package com.evmelio.ouyu.common;

/**
 * Recommendation list codes sent as the request position: REGISTER_TYPE 1, NEAR_TYPE 2,
 * PRAVITEDATE_TYPE 3, VIDEOLOVE_TYPE 4.
 */
public enum RecommendType {

    REGISTER_TYPE(1),
    NEAR_TYPE(2),
    PRAVITEDATE_TYPE(3),
    VIDEOLOVE_TYPE(4),;

    private int type;

    RecommendType(int type) {
        this.type = type;
    }

    /**
     * Returns the numeric list code, e.g. 2 for NEAR_TYPE.
     */
    public int getDate() {
        return type;
    }
}

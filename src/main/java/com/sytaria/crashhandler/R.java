package com.sytaria.crashhandler;

public final class R {
    private R(){}
    public static final class string{
        private string(){}
        /** app名称 */
        public static final int app_name=2131886107;
    }
}

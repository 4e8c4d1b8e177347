/*
 * Base for request models. params stores call arguments for the subclass's execute, which delivers
 * results to a BaseObserver. restFulParam fills the ? placeholders in a URL path.
 */
package com.uni.baselib.base;

import java.util.regex.Matcher;

public abstract class BaseModel<T> {

    public Object[] paramValues;

    public BaseModel params(Object... values){
        this.paramValues = values;
        return this;
    }

    /**
     * @param prefixUrl ?(参数位置)
     * @param paramVLas 参数
     * @return 依次替换 ? 后的字符串
     */
    public String restFulParam(String prefixUrl,String... paramVLas) {
        try {
            for (String value : paramVLas) {
                // Fills placeholders from left to right: for example, "user/?/order/?" with "7"
                // and "42" gives "user/7/order/42". quoteReplacement keeps $ and \ in values
                // literal, and a value left over after the last ? changes nothing.
                prefixUrl = prefixUrl.replaceFirst("\\?", Matcher.quoteReplacement(value));
            }
            return prefixUrl;
        } catch (Exception e) {
            // On failure, for example with a null value, it logs the error and returns the string
            // with the replacements made so far.
            try {
                throw new Exception("restFul param define worng, please check ? num");
            } catch (Exception e1) {
                e1.printStackTrace();
                return prefixUrl;
            }
        }
    }

    public abstract void execute(BaseObserver<T> observer);
}

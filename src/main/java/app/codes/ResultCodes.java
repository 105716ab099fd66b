/*
 * Declares integer result codes as interface constants, each named after its own value, so callers
 * can compare results against them by name.
 */
package app.codes;

/**
 * Fields of an interface are implicitly public static final, so each of these is a compile-time
 * constant.
 */
public interface ResultCodes {
    int CODE_5014 = 5014;
    int CODE_0 = 0;
    int CODE_2 = 2;
    int CODE_3 = 3;
    int CODE_1011 = 1011;
    int CODE_1012 = 1012;
    int CODE_1013 = 1013;
    int CODE_1014 = 1014;
    int CODE_2010 = 2010;
    int CODE_2011 = 2011;
    int CODE_2012 = 2012;
    int CODE_2013 = 2013;
    int CODE_2014 = 2014;
    int CODE_3010 = 3010;
    int CODE_3011 = 3011;
    int CODE_3012 = 3012;
    int CODE_3013 = 3013;
    int CODE_3014 = 3014;
    int CODE_4010 = 4010;
    int CODE_4011 = 4011;
    int CODE_4012 = 4012;
    int CODE_4013 = 4013;
    int CODE_4014 = 4014;
    int CODE_5010 = 5010;
    int CODE_5011 = 5011;
    int CODE_5012 = 5012;
    int CODE_5013 = 5013;
}

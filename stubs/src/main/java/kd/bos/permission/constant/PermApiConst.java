/*
 * Stand-in for the platform's permission constants. The value is this stand-in's own.
 */
package kd.bos.permission.constant;

public class PermApiConst {

    public static final long THREE_STRATEGY_3_SECURITY_ENTRYID = 3L;
}

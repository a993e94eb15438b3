/*
 * Stand-in for the platform's permission item constants; this project uses none of them.
 */
package kd.bos.consts;

public interface PermItemConst {
}

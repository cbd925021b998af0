// Stand-in for the Mob SecVerify SDK, which cannot be had here: the app only passes this type around
// (the stand-in never produces one, as it never signs anyone in).
package com.mob.secverify.datatype;

public class VerifyResult {
}

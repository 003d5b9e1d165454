/*
 * Stand-in for the EasyPermission library (com.preface.permission.easypermission), which no
 * registry serves: runtime permission requests checked against what the system has granted.
 */
package com.preface.permission.easypermission;

/** Handed to a rationale: execute asks again, cancel gives up (the request is denied). */
public interface PermissionExecutor {
    void execute();

    void cancel();
}

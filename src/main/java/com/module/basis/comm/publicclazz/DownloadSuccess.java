/*
 * Callback that receives a path once a download succeeds.
 */
package com.module.basis.comm.publicclazz;

public interface DownloadSuccess {
    void success(String path);
}

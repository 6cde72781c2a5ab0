/*
 * Combines completion and progress listeners into one upload callback type.
 */
package com.module.basis.comm.publicclazz;

public interface UploadFileListener extends LoadingCompleteListener,
		LoadingProgressListener {

}

package com.melvetro.net;

/**
 * Receives the answer of a WebTask on the main thread: the body, or "" with a non-zero error.
 */
public interface WebTaskListener {
	void onWebTaskFinish(int taskId, String result, int error);
}

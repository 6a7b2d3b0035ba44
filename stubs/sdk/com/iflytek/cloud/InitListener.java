// Stand-in for the iflytek speech SDK's InitListener: told when the engine is ready (code 0).
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}

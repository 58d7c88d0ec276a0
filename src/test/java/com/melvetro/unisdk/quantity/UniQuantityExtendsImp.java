package com.melvetro.unisdk.quantity;

import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniQuantityTemplate;
import com.melvetro.unisdk.extendsUtils.RecordingModule;

/** Test module at the name UniExtendsManager looks up; none while RecordingModule.on is false. */
public class UniQuantityExtendsImp extends RecordingModule implements IUniQuantityTemplate {
	public static UniQuantityExtendsImp getInstance() {
		return on ? new UniQuantityExtendsImp() : null;
	}

	private UniQuantityExtendsImp() {
		super("qty");
	}
}

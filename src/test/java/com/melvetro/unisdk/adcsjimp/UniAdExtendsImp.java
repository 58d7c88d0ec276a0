package com.melvetro.unisdk.adcsjimp;

import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniAdTemplate;
import com.melvetro.unisdk.extendsUtils.RecordingModule;

/** Test module at the name UniExtendsManager looks up; none while RecordingModule.on is false. */
public class UniAdExtendsImp extends RecordingModule implements IUniAdTemplate {
	public static UniAdExtendsImp getInstance() {
		return on ? new UniAdExtendsImp() : null;
	}

	private UniAdExtendsImp() {
		super("csj");
	}
}

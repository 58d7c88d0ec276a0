package com.melvetro.unisdk.uniextends;

import com.melvetro.unisdk.extendsUtils.ExtentsInterface.IUniCoreExtendsTemplate;
import com.melvetro.unisdk.extendsUtils.RecordingModule;

/** Test module at the name UniExtendsManager looks up; none while RecordingModule.on is false. */
public class UniExtendsTemplateImp extends RecordingModule implements IUniCoreExtendsTemplate {
	public static UniExtendsTemplateImp getInstance() {
		return on ? new UniExtendsTemplateImp() : null;
	}

	private UniExtendsTemplateImp() {
		super("core");
	}
}

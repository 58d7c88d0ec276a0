package com.melvetro.channel.build;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int notification_bg = 0x7f0400a6;
	}
}

package com.talvidor.hysj3d.yijie;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int app_icon = 0x7f020000;
	}
	
	
	public static final class string {
		public static final int app_name = 0x7f030000;
		public static final int zy_class_name = 0x7f030001;
		public static final int app_package = 0x7f030002;	
		public static final int logout_tips = 0x7f030003;
	}
}

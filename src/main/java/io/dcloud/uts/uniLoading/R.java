package io.dcloud.uts.uniLoading;

public final class R {
	private R() {
	}

	public static final class animator {
		private animator() {
		}

		public static int ring_rotation_linear = 2130837538;
	}

	public static final class drawable {
		private drawable() {
		}

		public static int animated_ring_loading_bold_linear = 2131165303;
		public static int animated_ring_loading_normal_linear = 2131165304;
		public static int ring_loading_vector_bold = 2131165447;
		public static int ring_loading_vector_normal = 2131165448;
	}
}

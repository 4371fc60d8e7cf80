package uts.sdk.modules.qcWxshare;

public final class R {
	private R() {
	}
}

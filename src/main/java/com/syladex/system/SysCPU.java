package com.syladex.system;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

// CPU features from /proc/cpuinfo: bit 1L = hardware FPU.

public class SysCPU {
	public static long features = getCPUFeature().matches(".*\\b(vfp|fp|fpu)\\b.*") ? 1L : 0L;

	// The "Features" (Arm) or "flags" (x86) line, "" when there is none.
	public static String getCPUFeature() {
		try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			String s;
			while ((s = r.readLine()) != null) {
				if (s.startsWith("Features") || s.startsWith("flags")) return s;
			}
		} catch (IOException e) {
			Log.w("ROO", "cpuinfo: " + e);
		}
		return "";
	}
}

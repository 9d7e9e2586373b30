/*
 * Holds one permission-name string constant in a nested permission class.
 */
package com.fenmero.union;

/**
 * 自动生成的常量类
 *
 */

public final class Manifest {
	public static final class permission {
		public static final java.lang.String GetuiService = "getui.permission.GetuiService";
	}
}

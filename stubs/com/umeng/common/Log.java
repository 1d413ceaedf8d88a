// Stand-in for the Umeng common SDK's log switch (no registry serves it).
package com.umeng.common;

public class Log {
	public static boolean LOG = false;
}

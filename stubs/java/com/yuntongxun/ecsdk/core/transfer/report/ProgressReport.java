package com.yuntongxun.ecsdk.core.transfer.report;

// Stand-in for the yuntongxun ECSDK transfer progress report "total:progress".
public class ProgressReport {
	public int totalBytes;
	public int progressBytes;

	public static ProgressReport parse(String content) {
		ProgressReport report = new ProgressReport();
		String[] parts = content == null ? new String[0] : content.split(":");
		try {
			report.totalBytes = parts.length > 0 ? Integer.parseInt(parts[0].trim()) : 0;
			report.progressBytes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
		} catch (NumberFormatException e) {
			report.totalBytes = report.progressBytes = 0;
		}
		return report;
	}
}

package sodu.aonika.comaowayun.tm.applist.data;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sodu.aonika.comaowayun.tm.applist.AppRow;

/**
 * Sets each row's title to "<label>  CPU: x%": the process's share of all CPU time since the
 * previous scan, from /proc/stat and /proc/<pid>/stat. Where these cannot be read (other apps'
 * processes since Android 7, /proc/stat since Android 8) the rows keep their text.
 */
public class ProcessScanner {
	private static long lastTotal;
	private static HashMap lastTimes = new HashMap();
	private final NumberFormat cpuFormat = NumberFormat.getInstance();

	public void scan(List taskList, ArrayList rowModelList) {
		cpuFormat.setMaximumFractionDigits(1);
		long totalDelta;
		try {
			String[] cpu = readLine("/proc/stat").trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < cpu.length; i++) {
				total += Long.parseLong(cpu[i]);
			}
			totalDelta = total - lastTotal;
			lastTotal = total;
		} catch (Exception e) {
			return;
		}
		for (int i = 0; i < taskList.size() && i < rowModelList.size(); i++) {
			AppEntry entry = (AppEntry) taskList.get(i);
			try {
				// utime and stime are fields 14 and 15; the name in brackets may hold spaces.
				String stat = readLine("/proc/" + entry.pid + "/stat");
				String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
				long time = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
				Long last = (Long) lastTimes.put(entry.packageName, Long.valueOf(time));
				double percent = totalDelta > 0 ? 100.0 * (time - (last == null ? 0 : last.longValue())) / totalDelta : 0;
				((AppRow) rowModelList.get(i)).name = entry.label + "  CPU: " + cpuFormat.format(percent) + "%";
			} catch (Exception e) {
			}
		}
	}

	private static String readLine(String path) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(path));
		try {
			return reader.readLine();
		} finally {
			reader.close();
		}
	}
}

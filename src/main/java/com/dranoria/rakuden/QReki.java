package com.dranoria.rakuden;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

/**
 * Old Japanese lunisolar calendar (旧暦). The lunisolar month and day are computed in Japan time
 * (UTC+9), which the dangi calendar of icu4j uses; the rokuyo then follows from (month + day) % 6.
 */
public class QReki {
	private static final String[] ROKUYO = {"大安", "赤口", "先勝", "友引", "先負", "仏滅"};
	private static final TimeZone JST = TimeZone.getTimeZone("GMT+09:00");

	// month is 1-based, day is the day of the month
	public static String RokuYo(int year, int month, int day) {
		GregorianCalendar date = new GregorianCalendar(JST);
		date.clear();
		date.set(year, month - 1, day, 12, 0);
		Calendar qreki = Calendar.getInstance(JST, new ULocale("ko_KR@calendar=dangi"));
		qreki.setTimeInMillis(date.getTimeInMillis());
		return ROKUYO[(qreki.get(Calendar.MONTH) + 1 + qreki.get(Calendar.DAY_OF_MONTH)) % 6];
	}
}

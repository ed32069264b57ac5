/*
 * Drives the calendar screens under Robolectric and checks what they show against strings computed
 * from today's date, so every expectation moves with the day the tests run. Tests reach the
 * screens either through Home's Calendar button, in openCalendar, or by building an activity
 * straight from an Intent. The helpers cells, titles and text read what is on screen, while month,
 * header, date and title build the matching expected strings. The days with events are fixed
 * relative to today by TODAY, IN5 and IN40, and month marks only those two days with a star.
 */
package com.evmemex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.mur.ds.CalendarEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 9, the calendar: the month grid marks the days with events, previous and next month, a day's events
 * under the grid, the list view grouped by date, an event's detail. Denver's events (stubs/store.xml) fall
 * 5 days (two events) and 40 days from today.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest
{
	static final String PHONE = "355000000009001";
	/**
	 * Computed once when the class loads. IN5 and IN40 may fall in the same month as TODAY or in
	 * later ones, so the tests navigate by comparing the title text rather than by counting a
	 * fixed number of Next taps.
	 */
	static final LocalDate TODAY = LocalDate.now(), IN5 = TODAY.plusDays(5), IN40 = TODAY.plusDays(40);

	@Test
	public void aUserFindsAnEventInTheMonthAndInTheList() throws Exception
	{
		HomeCalendarView cal = openCalendar();
		showMonthOf(cal, IN5);
		// A day with events reads as its number plus "*", as cells builds it; for example, day 12
		// with an event shows as "12*".
		assertTrue(cells(cal).contains(IN5.getDayOfMonth() + "*"));

		clickDay(cal, IN5.getDayOfMonth());
		ListView under = (ListView) cal.findViewById(R.id.items);
		assertEquals(Arrays.asList("Brewery Night", "Pub Quiz"), titles(under));
		// Row 0 under the grid is the first of the day's two titles, Brewery Night, whose detail
		// is checked below.
		under.performItemClick(under.getChildAt(0), 0, 0);
		HomeEventDetail detail = TestApp.next(cal, HomeEventDetail.class);
		TestApp.idleUntil(() -> text(detail, R.id.title).length() > 0);
		assertEquals("Brewery Night", text(detail, R.id.title));
		assertEquals(date(IN5), text(detail, R.id.date));
		assertEquals("6:30 PM", text(detail, R.id.time));
		assertEquals("Denver taproom", text(detail, R.id.detail));
		assertEquals("Local beers paired with our grill menu.", text(detail, R.id.desc));

		cal.findViewById(R.id.list).performClick();
		HomeCalendarList list = TestApp.next(cal, HomeCalendarList.class);
		ListView rows = (ListView) list.findViewById(R.id.items);
		// Rows 0 and 3 are date headers, built by header, and the event titles follow them in this
		// order.
		assertEquals(Arrays.asList(header(IN5), "Brewery Night", "Pub Quiz", header(IN40), "Wine Dinner"), titles(rows));
		// Child 4 is "Wine Dinner", the only event under the IN40 header; its Intent must carry
		// event id "422" and VIA 101.
		rows.getChildAt(4).performClick();
		Intent event = shadowOf(list).getNextStartedActivity();
		assertEquals("422", event.getStringExtra("EVENT ID"));
		assertEquals(101, event.getIntExtra("VIA", 0));
	}

	@Test
	public void theGridShowsEachMonthFromItsWeekdayWithItsEventDays() throws Exception
	{
		HomeCalendarView cal = openCalendar();
		// The current month comes first, so no navigation is needed before comparing it with
		// month(TODAY).
		assertEquals(month(TODAY), cells(cal));
		assertEquals(title(TODAY), text(cal, R.id.title));

		showMonthOf(cal, IN40);
		assertEquals(month(IN40), cells(cal));
		assertEquals(title(IN40), text(cal, R.id.title));

		// back to this month: a filler cell and a day without events leave the list under the grid empty
		while (!text(cal, R.id.title).equals(title(TODAY)))
		{
			cal.findViewById(R.id.prev).performClick();
			// The condition is always true; the call only gives TestApp.idleUntil one pass after
			// each tap before the title is read again.
			TestApp.idleUntil(() -> true);
		}
		assertEquals(month(TODAY), cells(cal));
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		// DayOfWeek runs from Monday = 1 to Sunday = 7, so modulo 7 counts the leading blanks in a
		// week that starts on Sunday. A month starting on Sunday has 0 fillers and one starting on
		// Wednesday has 3. When the count is 0, cell 0 is day 1, so no filler is tapped.
		int fillers = TODAY.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
		if (fillers > 0)
			grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(0, ((ListView) cal.findViewById(R.id.items)).getCount());
		// Day 1 is assumed to have no events, which holds only while neither IN5 nor IN40 is the
		// first of the month.
		clickDay(cal, 1);
		assertEquals(0, ((ListView) cal.findViewById(R.id.items)).getCount());
	}

	@Test
	public void eventsWithoutTimeOrImageShowTheirOpenText() throws Exception
	{
		TestApp.startAt("3", PHONE);
		HomeEventDetail detail = Robolectric.buildActivity(HomeEventDetail.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeEventDetail.class).putExtra("EVENT ID", "421").putExtra("VIA", 101)).setup().get();
		TestApp.idleUntil(() -> text(detail, R.id.title).length() > 0);
		assertEquals("All evening", text(detail, R.id.time));
		assertEquals(View.GONE, detail.findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.share).getVisibility());
	}

	@Test
	public void anEmptyCalendarListSaysSo() throws Exception
	{
		TestApp.startAt("3", PHONE);
		// The shared static event list is replaced with an empty one before HomeCalendarList is
		// built, and the test then expects zero rows and the visible empty view.
		HomeCalendarView.mCalendarEvents = new ArrayList<CalendarEvent>();
		HomeCalendarList list = Robolectric.buildActivity(HomeCalendarList.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeCalendarList.class).putExtra("VIA", 101)).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.items);
		assertEquals(0, rows.getCount());
		assertEquals("Calender list is empty.", ((TextView) rows.getEmptyView()).getText().toString());
		assertEquals(View.VISIBLE, rows.getEmptyView().getVisibility());
	}

	@Test
	public void anUnreachableServiceShowsItsMessageAndCloses() throws Exception
	{
		Home home = TestApp.startAt("3", PHONE);
		// Port 0 makes the system pick a free port; once the socket is closed, that port has no
		// listener for the proxy properties below to reach.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		System.setProperty("https.proxyPort", "" + closed.getLocalPort());
		try
		{
			home.findViewById(R.id.calendar).performClick();
			HomeCalendarView cal = TestApp.next(home, HomeCalendarView.class);
			TestApp.idleUntil(cal::isFinishing);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());

			ShadowToast.reset();
			HomeEventDetail detail = Robolectric.buildActivity(HomeEventDetail.class,
					new Intent(RuntimeEnvironment.getApplication(), HomeEventDetail.class).putExtra("EVENT ID", "420").putExtra("VIA", 101)).setup().get();
			TestApp.idleUntil(detail::isFinishing);
			assertEquals("Sorry! Unable to connect to server...Try again", ShadowToast.getTextOfLatestToast());
		}
		finally
		{
			// Inside finally, TestServer.get() runs even when an assertion above fails.
			TestServer.get();
		}
	}

	/** Denver's calendar from Home's Calendar button, once its events have loaded. */
	private static HomeCalendarView openCalendar() throws Exception
	{
		Home home = TestApp.startAt("3", PHONE);
		home.findViewById(R.id.calendar).performClick();
		HomeCalendarView cal = TestApp.next(home, HomeCalendarView.class);
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		// The condition handed to TestApp.idleUntil is that the grid has an adapter and at least
		// one child, so cells can read real cells afterwards.
		TestApp.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return cal;
	}

	/** Taps Next until the grid shows the month of that day. */
	private static void showMonthOf(HomeCalendarView cal, LocalDate day)
	{
		// Loops forward only: if the title never matches, for example because the day is in a past
		// month, this never ends.
		while (!text(cal, R.id.title).equals(title(day)))
		{
			cal.findViewById(R.id.next).performClick();
			TestApp.idleUntil(() -> true);
		}
	}

	private static void clickDay(HomeCalendarView cal, int day)
	{
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		List<String> cells = cells(cal);
		// A day's cell reads either "7" or "7*", so exactly one indexOf finds it and the other
		// returns -1; max picks the found position. If neither matches, the position stays -1 and
		// getChildAt returns null.
		int position = Math.max(cells.indexOf("" + day), cells.indexOf(day + "*"));
		grid.performItemClick(grid.getChildAt(position), position, position);
		TestApp.idleUntil(() -> true);
	}

	/** The grid's cells as they show: "" for a filler, the day, "*" after a day with events. */
	private static List<String> cells(HomeCalendarView cal)
	{
		GridView grid = (GridView) cal.findViewById(R.id.gridview);
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
		{
			View cell = grid.getChildAt(i);
			// The star comes from the visibility of date_icon, not from the date text.
			cells.add(((TextView) cell.findViewById(R.id.date)).getText()
					+ (cell.findViewById(R.id.date_icon).getVisibility() == View.VISIBLE ? "*" : ""));
		}
		return cells;
	}

	/** The cells a month should show: fillers up to its first weekday (weeks start on Sunday), its days, Denver's event days marked. */
	private static List<String> month(LocalDate any)
	{
		LocalDate first = any.withDayOfMonth(1);
		List<String> cells = new ArrayList<String>();
		// This uses the same Sunday-first count as the filler check in
		// theGridShowsEachMonthFromItsWeekdayWithItsEventDays.
		for (int i = 0; i < first.getDayOfWeek().getValue() % 7; i++)
			cells.add("");
		// The loop stops at the first date in the next month, so it adds 28 to 31 days depending
		// on the month.
		for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1))
			cells.add(d.getDayOfMonth() + (d.equals(IN5) || d.equals(IN40) ? "*" : ""));
		return cells;
	}

	private static List<String> titles(ListView list)
	{
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			View row = list.getChildAt(i);
			TextView header = (TextView) row.findViewById(R.id.list_header_title);
			// A row that has list_header_title is a date header; every other row is read through
			// its title view.
			titles.add((header != null ? header : (TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private static String date(LocalDate d)
	{
		// The numbers are not padded, so month 3, day 7 reads "3/7/" followed by the year, as the
		// detail screen's date shows it.
		return d.getMonthValue() + "/" + d.getDayOfMonth() + "/" + d.getYear();
	}

	private static String header(LocalDate d)
	{
		// The full weekday name in the US locale, then the date: for example "Friday " followed by
		// date(d).
		return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US) + " " + date(d);
	}

	private static String title(LocalDate d)
	{
		// The full month name in the US locale and the year, compared with the calendar's title
		// text.
		return d.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + d.getYear();
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

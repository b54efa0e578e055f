package com.garderen.vps.widgets.time;

/**
 * Shared option lists of the time widget: the select lists the widget renders and the time zone
 * offsets the submit listener applies. Offsets are "H" or "H:MM", paired with timeZoneValues by index.
 */
public interface TimeWidgetDef {

    String[] hourLabels12 = { "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };

    String[] hourValues12 = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11" };

    String[] hourLabels24 = { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
                              "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };

    String[] hourValues24 = hourLabels24;

    String[] minuteSecondValues = {
        "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
        "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
        "30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44",
        "45", "46", "47", "48", "49", "50", "51", "52", "53", "54", "55", "56", "57", "58", "59" };

    String[] amPmValues = { "AM", "PM" };

    String[] timeZoneValues = {
        "Greenwich Mean Time (GMT) GMT +0:00",
        "Central European Daylight Time (CEDT) GMT +1:00",
        "Eastern European Time (EET) GMT +2:00",
        "India Standard Time (IST) GMT +5:30",
        "Japan Standard Time (JST) GMT +9:00",
        "Newfoundland Standard Time (NST) GMT -3:30",
        "Eastern Standard Time (EST) GMT -5:00",
        "Pacific Standard Time (PST) GMT -8:00" };

    String[] timeZoneLabels = timeZoneValues;

    String[] timeZoneOffsets = { "0", "1", "2", "5:30", "9", "-3:30", "-5", "-8" };
}

/*
 * Formats the gap between two millisecond timestamps as days, hours, minutes and seconds, leaving
 * out zero units and the leftover milliseconds.
 */
package com.mivedex;

public class ElapsedTime extends Object
{
	/**
	 * E.g. 3,723,000 ms gives "1 hours 2 minutes 3 seconds " with a trailing space; gaps under one
	 * second, or negative ones, give an empty string.
	 */
	public String elapsedTime(long starttime, long endtime)
	{
		String auxRet = "";
		long aux = endtime - starttime;
		long days = 0 ,hours = 0 ,minutes = 0 ,seconds = 0, millis = 0;
		
		if(aux >= 86400000) {
			days = aux/ 86400000; }
		aux = aux % 86400000;
		
		if(aux >= 3600000) {
			hours = aux/ 3600000; }
		aux = aux % 3600000;
		
		if(aux >= 60000) {
			minutes = aux/ 60000; }
		aux = aux % 60000;
		
		if(aux >= 1000) {
			seconds = aux/ 1000; }
		aux = aux % 1000;
		
		millis = aux;
		
		if (days > 0){
			auxRet += days + " days ";
		}
		if (hours > 0){
			auxRet += hours + " hours ";
		}
		if (minutes > 0){
			auxRet += minutes + " minutes ";
		}
		if (seconds > 0){
			auxRet += seconds + " seconds ";
		}
		
		return auxRet;
	}
}

/*
 * Lists six brands with fixed int codes; fromValue scans them in order and returns CDATE for any
 * unknown code, such as 0.
 */
package com.dalvodex.android.model;

public enum Brand{
CDATE(1),
EROVIE(2),
LOVRS(3),
BE2(4),
ACADEMIC_SINGLES(5),
KSINGLES(6);

private final int value;

Brand(int value) {
	this.value = value;
	}

public int getValue() {
	return value;
	}
public static Brand fromValue(int code) 
{	
	for (Brand b: Brand.values()) {
	if (b.getValue() == code) 
		{
			return b;
		}
	}	return CDATE;
	}

	}

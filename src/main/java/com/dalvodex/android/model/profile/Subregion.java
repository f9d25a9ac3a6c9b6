/*
 * Subregion data linking an id and text to its country and region ids, compared by reference.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class Subregion {

	@Expose
	private Long id;

	@Expose
	private String text;

	@Expose
	private Long countryId;

	@Expose
	private Long regionId;

	@Expose
	private Boolean allSubregion;
}

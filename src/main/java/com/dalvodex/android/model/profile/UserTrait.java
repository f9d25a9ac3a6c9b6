/*
 * Profile attribute whose options are UserTraitValue entries, adding a trait id, free-text answer,
 * image, and free-text and multi-valued flags.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false)
public class UserTrait extends ProfileAttribute<UserTraitValue> {

	@Expose
	private String traitId;

	@Expose
	private String freetextValue;

	@Expose
	private boolean freetext;

	@Expose
	private boolean multivalued;

	@Expose
	private String image;

}

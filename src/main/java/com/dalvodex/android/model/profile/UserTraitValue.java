/*
 * Trait option whose Lombok equals and hashCode compare only image and chosen, ignoring every
 * inherited field.
 */
package com.dalvodex.android.model.profile;

import com.google.gson.annotations.Expose;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=false, of={"image", "chosen"})
public class UserTraitValue extends AbstractAttribute<UserTraitValue> {

	@Expose
	private String image;

	@Expose
	private boolean chosen;

}

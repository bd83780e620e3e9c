/*
 * Serializable holder for a version's description and notes; the shorter constructors fill any
 * text that is not given with an empty string.
 */
package NortaZo.FSecure.mib;

import java.io.Serializable;

final class MIBVersionDescriptor implements Serializable {
	private static final long serialVersionUID = 841988182775839685L;
	public String description;
	public String notes;

	MIBVersionDescriptor(String description, String notes) {
		this.description = description;
		this.notes = notes;
	}

	MIBVersionDescriptor(String description) {
		this(description, "");
	}

	MIBVersionDescriptor() {
		this("", "");
	}

	@Override
	public boolean equals(Object obj) {
		// Only description is compared and notes are ignored, so two descriptors that differ only
		// in their notes are equal.
		if (obj instanceof MIBVersionDescriptor) {
			return description.equals(((MIBVersionDescriptor) obj).description);
		} else {
			return false;
		}
	}
}

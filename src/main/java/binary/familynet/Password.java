package binary.familynet;

/**
 * A member's password change: the old password and the new one, saved
 * through the MemDirService like a Member or a Group.
 */
public class Password extends AsynchronouslySavable {

	private String oldPassword = null;
	private String newPassword = null;

	public Password() {}

	public String getOldPassword() {
		return oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}

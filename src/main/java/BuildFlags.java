public enum BuildFlags {
	Shot, Receiver;

	public static boolean flag;
	public static boolean active;
}

public enum Caption {
	Velocity, Elevation
}

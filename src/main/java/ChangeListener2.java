public interface ChangeListener2 {

	void onChanged(Object source, Object value);
}

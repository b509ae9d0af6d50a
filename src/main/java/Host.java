public interface Host {
}

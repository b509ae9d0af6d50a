public class Grid2 {
}

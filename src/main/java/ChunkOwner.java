public interface ChunkOwner {

	void update() throws Exception;

	void draw(float x, float y, float width, float height, float alpha, float angle) throws Exception;
}

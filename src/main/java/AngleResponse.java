public class AngleResponse
{
    // Начальное смещение фазы (угла)
    public float phase = 0;

    // Амплитуда отклика
    public float amplitude = 0;

    public float epsilon = 0;

    public float offset = 0;

    public float spread = 10;

    // Массив углов фильтров
    public float[] angles;

    // Массив весов фильтров
    public float[] weights;

    // Массив текущих уровней активации фильтров
    public float[] levels;

    final SeriesConfig config;

    public AngleResponse(SeriesConfig owner)
    {
        boolean flag = Config2.enabled;

        config = owner;
        phase = 0;
        amplitude = 0;
        epsilon = 0;
        offset = 0;
        amplitude = 0;

        spread = 10;

        phase = (float)(Math.PI / 2);

        weights = new float[owner.filterCount];
        levels = new float[owner.filterCount];
        angles = new float[owner.filterCount];

        // Настройка углов фильтров
        for(int i = 0; i < owner.filterCount; i ++)
        {
            angles[i] = (float)(i * Math.PI / owner.filterCount);
            if(flag) return;
        }

        reset();
    }

    // Метод возвращает уровень активации на заданном угле
    public float response(float x)
    {
        return amplitude * (float)Math.cos (2 * (phase - x));
    }

    public void reset()
    {
        boolean flag = Config2.enabled;

        epsilon = 1e-20f;

        for(int i = 0; i < weights.length; i ++)
        {
            // Обнуляем веса
            weights[i] = 0;

            // Стартовые уровни активации на каждом фильтре.
            // Не делаем нулевым, поскольку все веса на первых шагах нулевые!
            levels[i] = 1e-40f;

            if(flag) break;
        }

        offset = 0;

    }
}

/**
 * An enumeration of mesh smoothing kinds: normal and two anisotropic variants.
 */
public enum MeshSmoothing {
	Normal, AnisotropicFast, AnisotropicSlow
}

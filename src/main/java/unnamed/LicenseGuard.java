package unnamed;

/**
 * Built and dropped by AuthManager.generateCode; it holds nothing and checks nothing.
 */
final class LicenseGuard
{
}

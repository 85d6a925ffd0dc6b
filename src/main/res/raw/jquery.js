/* jquery.min.js is not bundled in this build; pages that need it load their own copy. */
